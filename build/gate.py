#!/usr/bin/env python3
"""Compile gate: which sources compile now (the rest stand in pom.xml's excludes).
  python3 build/gate.py [--show PREFIX] [--roots] [--write]
Makes R with aapt into a temp dir, runs javac over src/main/java (+stubs) until the set of files that
compile is stable; prints counts; --show PREFIX prints errors of files under that path prefix
(e.g. src/main/java/com/velbevik/show/college or stubs); --roots only those that fail on their own;
--write rewrites pom.xml's exclude block.
"""
import os, re, subprocess, sys, glob, tempfile, hashlib
args = sys.argv[1:]
write = '--write' in args
show = args[args.index('--show') + 1] if '--show' in args else None
os.chdir(args[args.index('--root') + 1] if '--root' in args else os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
out = tempfile.mkdtemp(prefix='gate-')
pom = open('pom.xml').read()
deps = re.sub(r'<excludes>.*?</excludes>', '', pom, flags=re.S)
h = hashlib.md5(deps.encode()).hexdigest()
os.makedirs('target', exist_ok=True)
cpf = os.path.abspath('target/gate-cp-%s.txt' % h)
if not os.path.exists(cpf):
    subprocess.run('mvn -q -B -o initialize dependency:build-classpath -Dmdep.outputFile=%s.tmp || mvn -q -B initialize dependency:build-classpath -Dmdep.outputFile=%s.tmp' % (cpf, cpf), shell=True, check=True, stdout=subprocess.DEVNULL)
    os.rename(cpf + '.tmp', cpf)
r = subprocess.run(['bash', 'build/resources.sh'], env=dict(os.environ, R_OUT=out + '/r', APK_OUT=out + '/res.ap_'), capture_output=True, text=True)
if r.returncode != 0:
    print('AAPT FAILED:\n' + r.stdout[-3000:] + r.stderr[-3000:]); sys.exit(2)
cp = 'target/classes:' + open(cpf).read().strip()
GIVEN = {'src/main/java/com/velbevik/show/R.java', 'src/main/java/com/arcsoft/camera365/R.java',
         'src/main/java/com/velbevik/emojiconlib/R.java'}
srcs = [f for f in glob.glob('src/main/java/**/*.java', recursive=True)
        if f not in GIVEN and not re.search(r'\.\d+\.java$', f)]
stubs = glob.glob('stubs/**/*.java', recursive=True)
gen = glob.glob(out + '/r/**/*.java', recursive=True)
excluded, errs_all = set(), {}
for it in range(80):
    files = [f for f in srcs + stubs if f not in excluded] + gen
    open(out + '/files.txt', 'w').write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-Xmaxerrs', '100000', '-cp', cp, '-d', out + '/cls', '@' + out + '/files.txt'],
                       capture_output=True, text=True)
    bad = {}
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)\n(?:.*\n){2}(?:\s*(symbol:.*)\n)?', r.stderr, re.M):
        bad.setdefault(m.group(1), []).append(m.group(2) + ': ' + m.group(3) + ('  ' + m.group(4).strip() if m.group(4) else ''))
    badsrc = {f for f in bad if f.startswith('src/main/java/') or f.startswith('stubs/')}
    other = [f for f in bad if f not in badsrc]
    if other:
        print('ERRORS in generated files:', other, [bad[f][:3] for f in other]); sys.exit(1)
    for f in badsrc:
        errs_all.setdefault(f, bad[f])
    if it == 0:
        roots = set(badsrc)
    if not badsrc:
        if r.returncode != 0:
            print(r.stderr[-3000:]); sys.exit(1)
        break
    excluded |= badsrc
bad_stubs = sorted(f for f in excluded if f.startswith('stubs/'))
print('compiled %d of %d first-commit sources; excluded %d' % (len(srcs) - len(excluded - set(bad_stubs)), len(srcs), len(excluded) - len(bad_stubs)))
if bad_stubs:
    print('STUBS THAT DO NOT COMPILE (the build fails on these):', bad_stubs)
if show:
    for f in sorted(excluded):
        if f.startswith(show) and ('--roots' not in args or f in roots):
            print(f)
            for e in errs_all.get(f, ['(no errors of its own: it needs an excluded file)'])[:10]:
                print('    ' + e)
if write:
    if bad_stubs:
        print('not writing: stubs fail'); sys.exit(1)
    block = ''.join('            <exclude>%s</exclude>\n' % f[len('src/main/java/'):] for f in sorted(excluded))
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- EXCLUDES -->\n)(?:\s*<exclude>.*</exclude>\n)*', lambda m: m.group(1) + block, pom)
    open('pom.xml', 'w').write(pom)
subprocess.run(['rm', '-rf', out])
